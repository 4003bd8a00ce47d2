/*
 * Plain stand-in for ShareSDK's OnekeyShare, a vendor SDK that no package registry serves: no
 * social platform is reached from here, so show() only tells what would be shared.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
    private String title;
    private String url;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void show(Context context) {
        Toast.makeText(context, "分享: " + title + " " + url, Toast.LENGTH_SHORT).show();
    }
}
