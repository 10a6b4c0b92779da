/*
 * Shows one news feed entry as a row with its lowercased title, its formatted publish date and a
 * circular picture, and opens one of the entry's links when the row is tapped. bindToPost stores
 * the entry and the context that onClick later reads, so binding must happen before a tap. Picasso
 * loads the picture, and once it arrives the callback rebuilds it as a round drawable.
 */
package com.galsavan.ribaforada.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.model.PostR21;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class PostR21ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Index into the entry's link list used by onClick; the list needs at least five entries or
     * get throws IndexOutOfBoundsException.
     */
    private static final int POST_INFORMATION_URL = 4;
    private Context mContext;
    private TextView postTitle;
    private TextView postData;
    private ImageView postImage;
    private RelativeLayout mRelativeLayout;
    private PostR21.FeedR21.EntryR21 mEntryR21;

    public PostR21ViewHolder(View itemView) {
        super(itemView);

        postTitle = (TextView) itemView.findViewById(R.id.text_r21_news);
        postImage = (ImageView) itemView.findViewById(R.id.image_r21_news);
        postData = (TextView) itemView.findViewById(R.id.date_r21_news);
        mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.layout_item_r21);

        mRelativeLayout.setOnClickListener(this);
    }

    public void bindToPost(PostR21.FeedR21.EntryR21 entryR21, Context context) {
        mContext = context;
        mEntryR21 = entryR21;
        postTitle.setText(mEntryR21.getTitle().getTitleLowerCase());
        postData.setText(mEntryR21.getPublished().getDateFormated(mContext));

        Picasso.with(mContext)
                .load(mEntryR21.getMedia().getUrl())
                .fit()
                .centerCrop()
                .into(postImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The cast expects Picasso to have placed a BitmapDrawable in the view;
                        // its bitmap is then wrapped in a rounded drawable.
                        Bitmap imageBitmap = ((BitmapDrawable) postImage.getDrawable()).getBitmap();
                        RoundedBitmapDrawable imageDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), imageBitmap);
                        imageDrawable.setCircular(true);
                        // The radius is half the larger side, so a 200 x 120 bitmap gets 100.
                        imageDrawable.setCornerRadius(Math.max(imageBitmap.getWidth(), imageBitmap.getHeight()) / 2.0f);
                        postImage.setImageDrawable(imageDrawable);
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(mEntryR21.getLink().get(POST_INFORMATION_URL).getHref()));
        mContext.startActivity(browserIntent);
    }
}
