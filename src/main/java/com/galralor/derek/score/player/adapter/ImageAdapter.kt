/*
 * Shows a list of image URLs, loading each into its row's ImageView through Glide with a
 * rounded-corner transform. The corner radius is adapter state read on every bind, so
 * setCornerRadius stores it and redraws all rows to apply it.
 */
package com.galralor.derek.score.player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import animation.RoundedCornersTransform
import app.res.IdRes
import res.LayoutRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class ImageAdapter(private val imageUrls: ArrayList<String>) :
    RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {
    /**
     * Starts at 0f, and rows bound before setCornerRadius is called use that value.
     */
    private var cornerRadius: Float = 0f

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(IdRes.imageView)
    }

    private fun bindImage(holder: ImageViewHolder, position: Int) {
        val imageUrl = imageUrls[position]

        // 使用Glide加载图片，并添加圆角处理
        Glide.with(holder.itemView.context)
            .load(imageUrl)
            .apply(RequestOptions().transform(RoundedCornersTransform(cornerRadius)))
            .into(holder.imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(LayoutRes.item_image, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        bindImage(holder, position)
    }

    override fun getItemCount() = imageUrls.size

    fun setCornerRadius(radius: Float) {
        this.cornerRadius = radius
        // A full redraw is needed because every visible row was loaded with the old radius.
        notifyDataSetChanged()
    }
}
