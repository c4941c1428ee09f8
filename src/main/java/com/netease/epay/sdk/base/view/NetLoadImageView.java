/*
 * An image view that shows a default resource at once. For http addresses it then fetches the
 * bytes with an asynchronous OkHttp call and decodes them into a bitmap. The bitmap is posted back
 * to the view's thread. It is dropped if the view was given another address in the meantime.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;

import app.core.ImageLoader;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** An image view that shows its default image and then the image at an address. */
public class NetLoadImageView extends AppCompatImageView {
    public int defaultImageRes;
    public String url;

    public NetLoadImageView(Context context) {
        super(context);
    }

    public NetLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(final String address) {
        url = address;
        // Zero means there is no default, so the current image stays until a download arrives.
        if (defaultImageRes != 0) {
            setImageResource(defaultImageRes);
        }
        // Empty and non-http addresses stop after the default image. url is still updated, so an
        // older download still in flight is then discarded.
        if (TextUtils.isEmpty(address) || !address.startsWith("http")) {
            return;
        }
        new ImageLoader(getContext());
        ImageLoader.httpClient.newCall(new Request.Builder().url(address).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Decoding runs on OkHttp's callback thread. A missing body, or bytes that do not
                // decode, give null, and nothing is shown.
                final Bitmap bitmap = response.body() == null ? null : BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                if (bitmap != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // a later address for this view wins
                            if (address.equals(url)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }
}
