/*
 * Caches a list row's image and name views, found once by id at creation so the adapter can reuse
 * them.
 */
package app.filter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galberia.effect.photoeditor.freefilter.R

class FilterViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    /**
     * The row layout must contain both ids, or construction fails on the non-null types.
     */
    var filterImage: ImageView = itemView.findViewById(R.id.filter_image)
    var filterName: TextView = itemView.findViewById(R.id.filter_name)
}
