/*
 * Gives Gson a class tree that matches the JSON of the posts feed requested by
 * ApiInterfacePostR21. The top object holds feed, feed holds a list of entry objects, and each
 * entry holds small wrappers for its id, published date, title, links and thumbnail. The wrappers
 * exist because the feed nests scalar values inside objects, mostly under the key "$t", which
 * @SerializedName maps onto a plain field. Callers read top-down, getFeed().getEntry() and then
 * each entry's getters. Two helpers turn the raw title and date into display text.
 */
package com.galsavan.ribaforada.model;

import android.content.Context;

import com.galsavan.ribaforada.R;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PostR21 {

    @SerializedName("feed")
    private FeedR21 feed;

    public PostR21(FeedR21 feed) {
        this.feed = feed;
    }

    public FeedR21 getFeed() {
        return feed;
    }

    public void setFeed(FeedR21 feed) {
        this.feed = feed;
    }

    /**
     * Only the entry array of the feed object is mapped, and Gson skips any other keys in it.
     */
    public class FeedR21 {

        @SerializedName("entry")
        private List<EntryR21> entry;

        public FeedR21(List<EntryR21> entry) {
            this.entry = entry;
        }

        public List<EntryR21> getEntry() {
            return entry;
        }

        public void setEntry(List<EntryR21> entry) {
            this.entry = entry;
        }

        /**
         * A key absent from an entry's JSON leaves that wrapper null, so chains such as
         * getTitle().getTitle() need a null check when the feed may omit a field.
         */
        public class EntryR21 {

            @SerializedName("id")
            private IdR21 id;
            @SerializedName("published")
            private PublishedR21 published;
            @SerializedName("title")
            private TitleR21 title;
            /**
             * link is a JSON array of objects that each carry one href, so it maps to a list of
             * HrefR21.
             */
            @SerializedName("link")
            private List<HrefR21> link;
            /**
             * The JSON key itself contains a dollar sign, so the name must be given here instead
             * of being taken from the field.
             */
            @SerializedName("media$thumbnail")
            private MediaR21 media;

            public EntryR21(IdR21 id, PublishedR21 published, TitleR21 title, List<HrefR21> link, MediaR21 media) {
                this.id = id;
                this.published = published;
                this.title = title;
                this.link = link;
                this.media = media;
            }

            public IdR21 getId() {
                return id;
            }

            public void setId(IdR21 id) {
                this.id = id;
            }

            public PublishedR21 getPublished() {
                return published;
            }

            public void setPublished(PublishedR21 published) {
                this.published = published;
            }

            public TitleR21 getTitle() {
                return title;
            }

            public void setTitle(TitleR21 title) {
                this.title = title;
            }

            public List<HrefR21> getLink() {
                return link;
            }

            public void setLink(List<HrefR21> link) {
                this.link = link;
            }

            public MediaR21 getMedia() {
                return media;
            }

            public void setMedia(MediaR21 media) {
                this.media = media;
            }

            /**
             * Only the url of the thumbnail object is mapped.
             */
            public class MediaR21 {

                @SerializedName("url")
                private String url;

                public MediaR21(String url) {
                    this.url = url;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            public class HrefR21 {

                @SerializedName("href")
                private String href;

                public HrefR21(String href) {
                    this.href = href;
                }

                public String getHref() {
                    return href;
                }

                public void setHref(String href) {
                    this.href = href;
                }
            }

            public class TitleR21 {

                /**
                 * The title object's text sits under "$t", and IdR21 and PublishedR21 read the
                 * same key from their own objects.
                 */
                @SerializedName("$t")
                private String title;

                public TitleR21(String title) {
                    this.title = title;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                /**
                 * Uppercases only the first character and lowercases the rest, so "FIESTAS EN LA
                 * PLAZA" becomes "Fiestas en la plaza". An empty title throws
                 * StringIndexOutOfBoundsException, and a null title throws NullPointerException.
                 */
                public String getTitleLowerCase() {
                    return title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase();
                }
            }

            public class PublishedR21 {

                @SerializedName("$t")
                private Date publishedData;

                public PublishedR21(Date publishedData) {
                    this.publishedData = publishedData;
                }

                public Date getPublishedData() {
                    return publishedData;
                }

                public void setPublishedData(Date publishedData) {
                    this.publishedData = publishedData;
                }

                /**
                 * Joins the day, R.string.date_de, the full month name, date_de again and the
                 * year. The day has no leading zero, and the text follows the default locale and
                 * time zone. A null publishedData throws NullPointerException at setTime.
                 */
                public String getDateFormated(Context context) {
                    SimpleDateFormat parseFormat = new SimpleDateFormat("MMMM");

                    Calendar c = Calendar.getInstance();
                    c.setTime(publishedData);
                    String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
                    String month = parseFormat.format(publishedData);
                    String year = String.valueOf(c.get(Calendar.YEAR));

                    return day + context.getResources().getString(R.string.date_de) + month + context.getResources().getString
                            (R.string.date_de) + year;
                }
            }

            public class IdR21 {

                @SerializedName("$t")
                private String id;

                public IdR21(String id) {
                    this.id = id;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }
            }
        }
    }
}
