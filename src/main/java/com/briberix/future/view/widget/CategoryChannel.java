package com.briberix.future.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.common.interf.ItemDragHelperCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel management: the channel entity stored by ChannelEntityDao and the adapter of the
 * channel edit screen.
 */
public class CategoryChannel {

    /**
     * One article channel (a category) with the user's choice: type 1 selected (shown in the
     * feed), 0 not selected; order is its place across both groups. Stored in table CHANNEL_ITEM.
     */
    public static class ChannelItem {
        private Long id;
        private String name;
        private int type;
        private int order;
        /**
         * The channel open in the feed; not stored.
         */
        private boolean selected;

        public ChannelItem() {
        }

        public ChannelItem(Long id, String name, int type, int order) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.order = order;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * The channels as a four-column grid: a header, the selected channels, a second header, the
     * other channels. View types: 0 and 2 the headers, 1 a selected channel, 3 another channel.
     * Outside edit mode a tap on a selected channel opens it in the feed; a tap on another channel
     * selects it. In edit mode (the header's button, or a long press on a selected channel) a tap
     * on a selected channel unselects it and a drag reorders the selected channels. Every change
     * is stored at once, so leaving the screen by any way keeps it.
     */
    public static class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements ItemDragHelperCallback.OnItemMoveListener {
        public static final int TYPE_SELECTED_HEADER = 0;
        public static final int TYPE_SELECTED = 1;
        public static final int TYPE_UNSELECTED_HEADER = 2;
        public static final int TYPE_UNSELECTED = 3;

        private final Context context;
        private final ItemTouchHelper touchHelper;
        private final ChannelAdapterListener listener;
        private final List<ChannelItem> selectedChannels;
        private final List<ChannelItem> unselectedChannels;
        private boolean editing;
        private boolean channelChanged;

        public ChannelAdapter(Context context, ItemTouchHelper touchHelper, ChannelAdapterListener listener) {
            this.context = context;
            this.touchHelper = touchHelper;
            this.listener = listener;
            // The lists are copied, so edits here reach the listener only through saveChannels.
            selectedChannels = new ArrayList<>(listener.getSelectedChannels());
            unselectedChannels = new ArrayList<>(listener.getUnselectedChannels());
        }

        /**
         * Hands both groups in their present order to the listener, which stores them when
         * something changed since the last call.
         */
        public void saveChanges() {
            listener.saveChannels(channelChanged, selectedChannels, unselectedChannels);
            // Reset after each call, so the next call reports only newer changes.
            channelChanged = false;
        }

        @Override
        public int getItemCount() {
            // Two more for the headers, so an empty channel list still shows both.
            return selectedChannels.size() + unselectedChannels.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Layout with 3 selected: 0 header, 1 to 3 selected, 4 second header, 5 on the others.
            if (position == 0) {
                return TYPE_SELECTED_HEADER;
            }
            if (position <= selectedChannels.size()) {
                return TYPE_SELECTED;
            }
            if (position == selectedChannels.size() + 1) {
                return TYPE_UNSELECTED_HEADER;
            }
            return TYPE_UNSELECTED;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_SELECTED || viewType == TYPE_UNSELECTED) {
                return createChannelHolder(parent);
            }
            return createHeaderHolder(parent, viewType);
        }

        private HeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {
            View header = LayoutInflater.from(context).inflate(R.layout.item_channel_header, parent, false);
            ((TextView) header.findViewById(R.id.channel_title)).setText(
                    viewType == TYPE_SELECTED_HEADER ? R.string.channel_mine : R.string.channel_more);
            TextView edit = header.findViewById(R.id.channel_edit);
            if (viewType == TYPE_SELECTED_HEADER) {
                // The button switches edit mode both ways.
                edit.setOnClickListener(v -> setEditing(!editing));
            } else {
                edit.setVisibility(View.GONE);
            }
            return new HeaderHolder(header, header.findViewById(R.id.channel_hint), edit);
        }

        private ChannelHolder createChannelHolder(ViewGroup parent) {
            View cell = LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false);
            ChannelHolder holder = new ChannelHolder(cell, cell.findViewById(R.id.channel_name),
                    cell.findViewById(R.id.channel_delete));
            cell.setOnClickListener(v -> onChannelClick(holder, v));
            cell.setOnLongClickListener(v -> {
                // Only selected channels can be dragged; returning false leaves other long presses
                // unhandled.
                if (holder.getItemViewType() != TYPE_SELECTED) {
                    return false;
                }
                if (!editing) {
                    setEditing(true);
                }
                touchHelper.startDrag(holder);
                return true;
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (holder instanceof HeaderHolder) {
                HeaderHolder header = (HeaderHolder) holder;
                if (viewType == TYPE_SELECTED_HEADER) {
                    header.hint.setText(editing ? R.string.channel_tip_editing : R.string.channel_tip);
                    header.edit.setText(editing ? R.string.done : R.string.edit);
                } else {
                    header.hint.setText(R.string.channel_tip_add);
                }
                return;
            }
            ChannelHolder channel = (ChannelHolder) holder;
            if (viewType == TYPE_SELECTED) {
                // Minus 1 for the header at position 0.
                ChannelItem item = selectedChannels.get(position - 1);
                channel.name.setText(item.getName());
                // The delete marker shows only in edit mode.
                channel.delete.setVisibility(editing ? View.VISIBLE : View.GONE);
            } else {
                // Minus both headers and the selected group. For example, with 3 selected,
                // position 5 is index 0.
                ChannelItem item = unselectedChannels.get(position - selectedChannels.size() - 2);
                channel.name.setText("+ " + item.getName());
                channel.delete.setVisibility(View.GONE);
            }
        }

        private void setEditing(boolean editing) {
            this.editing = editing;
            // Rebinds the first header and the selected channels, whose hint, button text and
            // markers depend on edit mode.
            notifyItemRangeChanged(0, selectedChannels.size() + 1);
        }

        private void onChannelClick(ChannelHolder holder, View view) {
            // The holder's position at tap time, not at bind time; it is NO_POSITION while a
            // change is pending.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (holder.getItemViewType() == TYPE_SELECTED) {
                ChannelItem item = selectedChannels.get(position - 1);
                if (!editing) {
                    // Outside edit mode, a tap only opens the channel; nothing is stored.
                    listener.onItemClick(view, false, item.getId());
                } else if (selectedChannels.size() > 1) {
                    // The feed needs one channel at least, so the last one stays.
                    selectedChannels.remove(position - 1);
                    // The unselected channel goes to the front of the other group.
                    unselectedChannels.add(0, item);
                    channelChanged = true;
                    // After removal, the second header sits at size + 1, so the first other
                    // channel is at size + 2. For example, with 3 selected, tapping position 2
                    // moves it to 4.
                    int target = selectedChannels.size() + 2;
                    notifyItemMoved(position, target);
                    // Rebinds the moved cell so it gets the "+ " prefix and loses its marker.
                    notifyItemChanged(target);
                    saveChanges();
                }
            } else {
                // Works in edit mode too; the channel is appended to the end of the selected
                // group.
                ChannelItem item = unselectedChannels.remove(position - selectedChannels.size() - 2);
                selectedChannels.add(item);
                channelChanged = true;
                // The new last selected position equals the new count. For example, going from 2
                // to 3 selected puts the channel at 3, just before the second header at 4.
                int target = selectedChannels.size();
                notifyItemMoved(position, target);
                notifyItemChanged(target);
                saveChanges();
            }
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Moves across the two groups, or onto a header, are refused.
            int type = getItemViewType(fromPosition);
            if (type != getItemViewType(toPosition)) {
                return false;
            }
            List<ChannelItem> channels;
            int offset;
            if (type == TYPE_SELECTED) {
                channels = selectedChannels;
                offset = 1;
            } else if (type == TYPE_UNSELECTED) {
                channels = unselectedChannels;
                offset = selectedChannels.size() + 2;
            } else {
                return false;
            }
            // Removing, then inserting at the target index, shifts the channels in between by one.
            channels.add(toPosition - offset, channels.remove(fromPosition - offset));
            channelChanged = true;
            notifyItemMoved(fromPosition, toPosition);
            // Stored on every accepted move, so a drag is kept even if the screen is left
            // mid-drag.
            saveChanges();
            return true;
        }

        public interface ChannelAdapterListener {
            /**
             * Stores the channels: the selected ones in their order, then the others.
             */
            void saveChannels(boolean channelChanged, List<ChannelItem> selectedChannels,
                              List<ChannelItem> unselectedChannels);

            List<ChannelItem> getSelectedChannels();

            /**
             * Index in getSelectedChannels of the channel open in the feed.
             */
            int getSelectedIndex();

            List<ChannelItem> getUnselectedChannels();

            /**
             * A selected channel was tapped outside edit mode (editing is then false).
             */
            void onItemClick(View view, boolean editing, long id);
        }

        static class HeaderHolder extends RecyclerView.ViewHolder {
            final TextView hint;
            final TextView edit;

            HeaderHolder(View itemView, TextView hint, TextView edit) {
                super(itemView);
                this.hint = hint;
                this.edit = edit;
            }
        }

        static class ChannelHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView delete;

            ChannelHolder(View itemView, TextView name, TextView delete) {
                super(itemView);
                this.name = name;
                this.delete = delete;
            }
        }
    }
}
