/*
 * Lays out images as square grid cells, with a camera tile at position 0 because showCamera is
 * fixed to true. Every image is shifted by one position to make room for that tile: getCount adds
 * one, and getItem and getView subtract one. getItemViewType marks the tile as type 0, so it is
 * never recycled into an image cell. The caller assigns the images list; while it is null the grid
 * is empty.
 */
package imagepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.epay.brick.picpick.ImageItem;
import com.netease.epay.brick.picpick.PPImageView;
import com.netease.epay.brick.picpick.R;
import ui.display.DisplayUtils;

import java.util.List;

public final class ImageGridAdapter extends BaseAdapter {

    public final LayoutInflater   inflater;
    /**
     * Cell size in pixels; e.g. a 1080px-wide screen where 20dp is 60px gives (1080 - 60) / 4 =
     * 255.
     */
    public final int              itemSize;
    public final boolean          showCamera;

    public List<ImageItem>        images;

    public ImageGridAdapter(Context context) {
        this.showCamera = true;

        this.inflater = LayoutInflater.from(context);
        // four columns across the screen width minus 20dp
        int itemBaseWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 20)) / 4;
        this.itemSize = itemBaseWidth;
    }

    @Override
    public int getViewTypeCount() {
        return showCamera ? 2 : 1;
    }

    @Override
    public int getCount() {
        if (images == null) {
            return 0;
        }
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        if (showCamera) {
            if (images == null) {
                return null;
            }
            // With the tile, positions 1..size map to images[position - 1]; position 0 and
            // anything past the end yield null.
            return (position > 0 && position <= images.size()) ? images.get(position - 1) : null;
        } else {
            if (images == null) {
                return null;
            }
            return (position >= 0 && position <= images.size() - 1) ? images.get(position) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && showCamera) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PPImageView cell;
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.epaypp_image_picker_camera_item, null, false);
            }
            return convertView;
        } else {
            if (convertView == null) {
                // Image cells are inflated straight into PPImageView, so the layout's root must be
                // that view for the casts to hold.
                cell = (PPImageView) inflater.inflate(R.layout.epaypp_image_picker_image_item, null, false);
                convertView = cell;
            } else {
                cell = (PPImageView) convertView;
            }

            // E.g. with 5 images the count is 6, and position 3 shows images.get(2).
            ImageItem imageItem = images.get(showCamera ? position - 1 : position);
            cell.setImage(imageItem, itemSize);
            return convertView;
        }
    }
}
