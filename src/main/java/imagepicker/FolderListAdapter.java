/*
 * Feeds a list of image folders to an AdapterView, one row per folder showing its first image as a
 * thumbnail, its name and its image count. The caller assigns folders directly; until then it is
 * null and the list reports no rows. Rows are recycled through a FolderViewHolder stored in the
 * view's tag, and the folder's selected flag picks the row background.
 */
package imagepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.epay.brick.picpick.ImageFolder;
import com.netease.epay.brick.picpick.ImageItem;
import com.netease.epay.brick.picpick.PPImageView;
import com.netease.epay.brick.picpick.R;
import ui.display.DisplayUtils;

import java.util.List;

public final class FolderListAdapter extends BaseAdapter {

    public final LayoutInflater   inflater;
    /**
     * Thumbnail edge in pixels: 50dp converted once for the context's display.
     */
    public final int              imageSize;

    public List<ImageFolder>      folders;

    public FolderListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.folders = null;
        this.imageSize = DisplayUtils.dpToPx(context, 50);
    }

    @Override
    public int getCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders == null ? null : folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder = null;

        // A fresh row is inflated without a parent, and its three child views are cached in the
        // tag, so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = inflater.inflate(R.layout.epaypp_image_picker_folder_item, null, false);
            holder.thumbnail = convertView.findViewById(R.id.folder_image);
            holder.name = convertView.findViewById(R.id.folder_name);
            holder.count = convertView.findViewById(R.id.folder_count);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        ImageFolder folder = folders.get(position);

        if (folder != null) {
            List<ImageItem> imageList = folder.getImages();
            holder.name.setText(folder.getName());
            // The count is shown in full-width parentheses, e.g. a folder of 12 images shows （12）.
            holder.count.setText(String.format("（%1$d）", imageList.size()));
            if (imageList.size() > 0) {
                ImageItem imageItem = imageList.get(0);
                // The first image, passed as a copy, becomes the thumbnail; an empty folder sets
                // none.
                holder.thumbnail.setImage(ImageItem.copy(imageItem), imageSize);
            }

            convertView.setBackgroundResource(folder.isSelected() ? R.color.epaypp_select_dc_color : android.R.color.white);
        }

        return convertView;
    }

    public static final class FolderViewHolder {

        public TextView    name;
        public TextView    count;
        public PPImageView thumbnail;
    }
}
