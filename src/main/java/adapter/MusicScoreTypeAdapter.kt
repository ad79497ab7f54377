/*
 * Shows music score categories as cards with an icon, a name and a song count. displayMode picks
 * which default icon stands in for a missing or failed image. setData sets the mode and copies the
 * list into the adapter before redrawing all rows. One click listener gets the bound position and
 * item, and focus swaps the card background.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemMusicInstrumentBinding
import app.resources.DrawableRes
import animation.ScaleTouchHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galralor.derek.score.LayoutRes
import com.galralor.derek.score.base.vo.MusicScoreTypeVO

class MusicScoreTypeAdapter : RecyclerView.Adapter<MusicScoreTypeAdapter.MusicScoreTypeViewHolder>() {

    private var items: ArrayList<MusicScoreTypeVO> = ArrayList()
    private var displayMode: Int = 0;
    private var showCover: Boolean = false;
    private var onItemClickListener: ((Int, MusicScoreTypeVO) -> Unit)? = null

    override fun onBindViewHolder(holder: MusicScoreTypeViewHolder, position: Int) {
        val vo: MusicScoreTypeVO = items[position]
        // Mode 0 uses the music score default icon; every other mode uses the image score default.
        val defIcon = if (displayMode == 0) {
            DrawableRes.ic_item_music_score_def
        } else {
            DrawableRes.ic_item_image_score_def
        }
        // When a URL is present, Glide loads it, showing the loading drawable meanwhile and the
        // default icon if the load fails.
        if (!vo.imageUrl.isNullOrEmpty()) {
            Glide.with(holder.itemView.context).load(vo.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(DrawableRes.pic_loading).error(defIcon).into(holder.binding.instrumentIcon)
        } else {
            // Clearing first cancels any Glide request left over from the row this holder last
            // showed, so that request cannot replace the default icon after it is set.
            Glide.with(holder.itemView.context).clear(holder.binding.instrumentIcon)
            holder.binding.instrumentIcon.setImageResource(defIcon)
        }
        holder.binding.instrumentName.text = vo.name
        // A total of 12 shows as "12首".
        holder.binding.instrumentCount.text = "${vo.total}首"
        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view?.setBackgroundResource(DrawableRes.bg_instrument_item_focuse)
            } else {
                view?.setBackgroundResource(DrawableRes.bg_instrument_item)
            }
        }
        ScaleTouchHelper.scaleTouch(holder.binding.root, 0.98f)
        holder.binding.root.setOnClickListener {
            onItemClickListener?.invoke(position, vo)
        }
    }

    inner class MusicScoreTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ItemMusicInstrumentBinding = ItemMusicInstrumentBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicScoreTypeViewHolder {
        return MusicScoreTypeViewHolder(
            LayoutInflater.from(parent.context).inflate(
                LayoutRes.item_music_instrument,
                parent,
                false
            )
        )
    }

    fun setData(displayMode: Int, showCover: Boolean, list: List<MusicScoreTypeVO>) {
        this.displayMode = displayMode
        this.showCover = showCover
        // Copying into the adapter's own list keeps later changes to the caller's list from
        // reaching the adapter.
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    // 设置项目点击监听器的方法
    fun setOnItemClickListener(listener: ((Int, MusicScoreTypeVO) -> Unit)?) {
        onItemClickListener = listener
    }
}
