/*
 * Rotates each bitmap that Glide passes through it by one fixed angle, and keys Glide's caches by
 * that angle.
 */
package animation

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * 看图曲谱翻页器的图片变换：调用方传入旋转角度（0、90、180、270），图片按该角度旋转。
 */
class RoundedCornersTransform(private val degrees: Float) : BitmapTransformation() {

    /**
     * The angle is cut to whole degrees before rotating, so 90.7 rotates by 90.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.rotateImage(toTransform, degrees.toInt())

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Putting the angle into the disk cache key keeps a 90° and a 180° rotation of one image
        // from sharing a cached file.
        messageDigest.update("RoundedCornersTransform$degrees".toByteArray())
    }

    /**
     * equals and hashCode follow the same angle as the cache key, so Glide treats two transforms
     * with equal angles as one.
     */
    override fun equals(other: Any?) = other is RoundedCornersTransform && other.degrees == degrees

    override fun hashCode() = degrees.hashCode()
}
