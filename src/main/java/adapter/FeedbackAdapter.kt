/*
 * Pages user feedback records into a list through Paging. Each row shows the song, singer, score
 * type, pitch, feedback time and a colored status label. Rows are matched by id and refreshed when
 * records differ by equality, as set in DIFF_CALLBACK.
 */
package adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemFeedbackBinding
import com.galralor.derek.score.LayoutRes
import com.galralor.derek.score.network.vo.FeedBackVo

class FeedbackAdapter : PagingDataAdapter<FeedBackVo, FeedbackAdapter.FeedbackViewHolder>(DIFF_CALLBACK) {

    fun isListEmpty(): Boolean {
        // Only items already loaded into the current snapshot are checked, so this returns true
        // before the first page arrives.
        return snapshot().items.isEmpty()
    }

    override fun onBindViewHolder(holder: FeedbackViewHolder, position: Int) {
        // getItem returns null for placeholders not yet loaded; the row is then left as it was.
        val vo = getItem(position) ?: return
        val binding = holder.binding
        binding.songName.text = "歌曲：${vo.mediaName}"
        binding.singerName.text = "歌手：${vo.artistName}"
        // Type 0 is labelled 动态谱 and any other value 静态谱.
        binding.typeName.text = "类型：${if (vo.type == 0) "动态谱" else "静态谱"}"
        binding.pitchName.text = "曲调：${vo.scorePitch}"
        binding.time.text = "反馈时间：${vo.feedbackTime}"
        // Status 0 shows 求谱中; every other status shows 已完成 in a different color.
        if (vo.status == 0) {
            binding.status.text = "求谱中"
            binding.status.setTextColor(Color.parseColor("#B65B0C"))
        } else {
            binding.status.text = "已完成"
            binding.status.setTextColor(Color.parseColor("#00733A"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackViewHolder {
        return FeedbackViewHolder(
            LayoutInflater.from(parent.context).inflate(
                LayoutRes.item_feedback,
                parent,
                false
            )
        )
    }

    class FeedbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ItemFeedbackBinding = ItemFeedbackBinding.bind(itemView)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FeedBackVo>() {
            override fun areContentsTheSame(oldItem: FeedBackVo, newItem: FeedBackVo): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: FeedBackVo, newItem: FeedBackVo): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }
}
