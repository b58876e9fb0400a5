/*
 * Feeds a list of junk groups, each holding CacheItem rows, into an AnimatedExpandableListView.
 * Group headers and child rows use the view-holder pattern, caching lookups in the row's tag, and
 * are filled from the model on every bind. Clicks on headers and checkboxes go to a
 * JunkActionListener as positions into items; the adapter never writes isSelected, so a toggled
 * box keeps its new state only until the next bind resets it from the model.
 */
package app.clean.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cleaner.scan.model.CacheItem;
import app.cleaner.scan.model.CleanGroup;

import com.belmetra.garriren.view.fragments.cleanCache.AnimatedExpandableListView;

import java.util.List;

import net.garriren.androidapp.R;

public class JunkExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    public final Context context;
    /**
     * Not final and read on every call, so replacing the list changes what later calls see; the
     * positions passed to the listener index into it.
     */
    public List<CleanGroup> items;
    public final LayoutInflater inflater;
    public final JunkActionListener listener;

    /**
     * All three icons are loaded from the same drawable resource, so types 0, 2 and 3 render the
     * same picture.
     */
    public final Drawable fileIcon;
    public final Drawable downloadIcon;
    public final Drawable largeFileIcon;

    public JunkExpandableAdapter(Context context, final List<CleanGroup> items,
                                 JunkActionListener listener) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.fileIcon = ContextCompat.getDrawable(context, R.drawable.ic_insert_drive_file);
        this.downloadIcon = ContextCompat.getDrawable(context, R.drawable.ic_insert_drive_file);
        this.largeFileIcon = ContextCompat.getDrawable(context, R.drawable.ic_insert_drive_file);
    }

    @Override
    public Object getChild(final int groupPosition,
                           final int childPosition) {
        return items.get(groupPosition).items
                .get(childPosition);
    }

    /**
     * The id is the position inside the group, so the first child of every group has id 0.
     */
    @Override
    public long getChildId(final int groupPosition,
                           final int childPosition) {
        return childPosition;
    }

    @Override
    public View getRealChildView(final int groupPosition,
                                 final int childPosition, final boolean isLastChild,
                                 View convertView, final ViewGroup parent) {

        CacheItem item = items.get(groupPosition).items.get(childPosition);
        ChildHolder holder;

        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_junk, parent, false);
            holder.nameView = convertView.findViewById(R.id.tvName);
            holder.nameView.setSelected(true);
            holder.sizeView = convertView.findViewById(R.id.tvSize);
            holder.iconView = convertView.findViewById(R.id.im_icon);
            holder.checkBox = convertView.findViewById(R.id.ckItem);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        holder.nameView.setText(item.applicationName);
        holder.sizeView.setText(common.extensions.FormatKt.formatSize(item.size, false));
        holder.checkBox.setChecked(item.isSelected);
        // The listener is replaced on every bind so a recycled row reports its current positions;
        // because the click fires after the toggle, isChecked gives the new state.
        holder.checkBox
                .setOnClickListener(v -> listener.onChildCheckChanged(groupPosition,childPosition,holder.checkBox.isChecked()));

        // Type 1 items carry their own icon; other known types use a shared drawable
        switch (item.type) {
            case 3:
                holder.iconView.setImageDrawable(largeFileIcon);
                holder.checkBox.setVisibility(View.VISIBLE);
                break;

            case 2:
                holder.iconView.setImageDrawable(downloadIcon);
                holder.checkBox.setVisibility(View.VISIBLE);
                break;

            case 0:
                holder.iconView.setImageDrawable(fileIcon);
                holder.checkBox.setVisibility(View.VISIBLE);
                break;

            case 1:
                holder.iconView.setImageDrawable(item.applicationIcon);
                holder.checkBox.setVisibility(View.VISIBLE);
                break;
        }

        // For a type outside 0 to 3 no case runs, so the icon and checkbox visibility stay as the
        // recycled row last had them; a row reused from a type 1 item keeps that app's icon.
        return convertView;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        return items.get(groupPosition).items.size();
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return items.get(groupPosition);

    }

    @Override
    public int getGroupCount() {
        return items.size();

    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;

    }

    @Override
    public View getGroupView(final int groupPosition,
                             final boolean isExpanded, View convertView,
                             final ViewGroup parent) {
        CleanGroup group = items.get(groupPosition);
        GroupHolder holder;

        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(
                    R.layout.item_junk_header, parent, false);
            holder.sizeView = convertView.findViewById(R.id.tvHeaderSize);
            holder.nameView = convertView.findViewById(R.id.item_header_name);
            holder.checkBox = convertView.findViewById(R.id.ckHeader);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Header clicks and checkbox clicks go to separate callbacks; the checkbox reports its
        // state after the toggle. Set on every bind, like the child rows, so a recycled header
        // reports its current group.
        convertView.setOnClickListener(v -> listener.onGroupClicked(groupPosition));
        holder.checkBox.setOnClickListener(v -> listener.onGroupCheckChanged(groupPosition,holder.checkBox.isChecked()));
        // Header text, size and check state are taken from the group's own fields, not summed from
        // its children here.
        holder.nameView.setText(group.title);
        holder.sizeView.setText(common.extensions.FormatKt.formatSize(group.totalSize, false));
        holder.checkBox.setChecked(group.isSelected);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        // Reports stable ids while the ids themselves are the positions returned by getGroupId and
        // getChildId.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets every child row be selected or clicked in the list.
        return true;
    }

    /**
     * Caches the four child-row views so rebinding skips findViewById; stored as the row's tag.
     */
    public static class ChildHolder {
        public TextView nameView;
        public TextView sizeView;
        public ImageView iconView;
        public CheckBox checkBox;
    }

    /**
     * Header counterpart of ChildHolder, with no icon.
     */
    public static class GroupHolder {
        public TextView nameView;
        public TextView sizeView;
        public CheckBox checkBox;
    }

    /**
     * Receives user actions as positions into items; the adapter leaves all model changes and
     * refreshes to the implementer.
     */
    public interface JunkActionListener {
        void onGroupCheckChanged(int position, boolean isChecked);

        void onChildCheckChanged(int groupPosition, int childPosition, boolean isChecked);

        void onGroupClicked(int position);
    }
}
