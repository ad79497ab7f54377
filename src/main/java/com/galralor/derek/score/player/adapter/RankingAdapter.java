/*
 * Shows a ranked list of users in a RecyclerView, each row with rank, avatar, name and score.
 * setItems replaces the whole list and redraws; onBindViewHolder hands off to bindItem, which has
 * the holder fill its views and attaches a click handler that calls onItemClick. Rank comes from
 * the row position at bind time, not from the data, and the first three rows show a medal
 * background instead of a number.
 */
package com.galralor.derek.score.player.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galralor.derek.score.player.entity.RankingItem;

import app.resources.ColorIds;
import app.resources.DrawableRes;

import app.res.IdRes;
import app.res.LayoutRes;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingViewHolder> {

    /**
     * setItems copies rows into this list rather than keeping the caller's list.
     */
    public List<RankingItem> items = new ArrayList<>();
    public String filter = "";

    /**
     * Null data just empties the list; either way every row is redrawn, since notifyDataSetChanged
     * is used.
     */
    public void setItems(List<RankingItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.item_ranking, parent, false);
        return new RankingViewHolder(itemView);
    }

    public void bindItem(RankingViewHolder holder, int position) {
        RankingItem item = items.get(position);
        holder.bind(item, position);
        // The listener captures position and item as they are at this bind; a rebind replaces it.
        holder.itemView.setOnClickListener(v -> onItemClick(position, item, v));
    }

    @Override
    public void onBindViewHolder(RankingViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public final void onItemClick(int position, RankingItem item, View v) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RankingViewHolder extends RecyclerView.ViewHolder {
        public TextView rankView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView scoreView;

        /**
         * Looks up the four child views once per holder, so bind does not search the tree on each
         * reuse.
         */
        public RankingViewHolder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(IdRes.tv_rank);
            avatarView = itemView.findViewById(IdRes.iv_avatar);
            nameView = itemView.findViewById(IdRes.tv_user_name);
            scoreView = itemView.findViewById(IdRes.tv_score);
        }

        public void bind(RankingItem item, int position) {
            Context context = itemView.getContext();
            // Overwrites the item's rank with position plus one, so rank always follows list
            // order; position 0 becomes rank 1.
            item.setRank(position + 1);
            // Positions 0 to 2 clear the text because their medal background shows the rank;
            // position 3 prints 4.
            if (position < 3) {
                rankView.setText("");
            } else {
                rankView.setText(String.valueOf(item.getRank()));
            }
            // For ranks above 3 this gets 0, which removes any medal left on a recycled row.
            int rankBg = getRankIcon(context, item.getRank());
            rankView.setBackgroundResource(rankBg);

            nameView.setText(item.getUserName());

            // 当前用户高亮显示
            if (item.isCurrentUser()) {
                // Both branches set a color, so a recycled row that once showed the current user
                // loses the accent.
                nameView.setTextColor(ContextCompat.getColor(context, ColorIds.colorAccent));
            } else {
                nameView.setTextColor(ContextCompat.getColor(context, ColorIds.song_ranking_white));
            }

            scoreView.setText(formatNumber(item.getScore()));

            loadAvatar(item.getAvatarUrl());
        }

        public final void loadAvatar(String url) {
            // A null or empty URL shows the default avatar and returns before Glide is called.
            if (TextUtils.isEmpty(url)) {
                avatarView.setImageResource(DrawableRes.ic_avatar);
                return;
            }

            // No disk cache; the default avatar serves as placeholder and on error, and the image
            // is cropped to a circle.
            Glide.with(avatarView.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(new RequestOptions()
                            .placeholder(DrawableRes.ic_avatar)
                            .error(DrawableRes.ic_avatar)
                            .circleCrop())
                    .into(avatarView);
        }
    }

    /**
     * Locale.US fixes comma grouping whatever the device locale; 1234567 gives 1,234,567.
     */
    public final String formatNumber(int number) {
        return NumberFormat.getNumberInstance(Locale.US).format(number);
    }

    // Top three ranks get a medal icon as background, others none
    public final int getRankIcon(Context context, int rank) {
        switch (rank) {
            case 1:
                return DrawableRes.ic_no1;
            case 2:
                return DrawableRes.ic_no2;
            case 3:
                return DrawableRes.ic_no3;
            default:
                return 0;
        }
    }
}
