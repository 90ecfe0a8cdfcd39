/*
 * Tracks which list positions are selected and keeps the visible rows' select state in step with
 * that map. A long click enters selection mode (selectionState 1), and clicks then toggle
 * positions. Clearing the selection, or emptying it while exitWhenEmpty holds, drops back to state
 * 0. Selection and mode changes are reported to the optional listener. Holders use three states: 0
 * normal, 1 selected, 2 selectable. The RecyclerView is held between attach and detach so visible
 * holders can be repainted directly, while rows off screen take their state from the map when they
 * are next bound.
 */
package com.symenia.octofile.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.symenia.octofile.adapter.viewholder.MultiSelectAdapterViewHolder
import com.symenia.octofile.listener.MultiSelectListener2
import app.common.base.ui.adapter.SelectionListener
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter

/*
多选
 */
abstract class MultiSelectAdapter<DATA>(
    context: Context?,
    listener: BaseRecyclerAdapter.OnItemClickListener<MultiSelectAdapterViewHolder<DATA>>?,     // 点击监听
    private val selectionListener: MultiSelectListener2<DATA>?
) : BaseRecyclerAdapter<MultiSelectAdapterViewHolder<DATA>>(context, listener), SelectionListener {

    // 选中的位置
    private val selectedPositions = mutableMapOf<Int, Boolean>()

    // 多选状态 (0: 非多选模式, 1: 多选模式)
    @JvmField var selectionState = 0
    /**
     * Set only while attached; while it is null, holder lookups give null and only the map and
     * mode change.
     */
    private var recyclerView: RecyclerView? = null

    // 没有被选中时是否退出多选模式
    private var exitWhenEmpty = true

    // 是否启用多选模式
    @JvmField var multiSelectEnabled = true

    // 是否为多选模式
    fun isSelectionMode(): Boolean {
        return selectionState == 1
    }

    // 全选
    fun selectAll() {
        // Marks every data index, so three items give [0, 1, 2]. Only visible holders are
        // repainted here, and rows bound later read state 1 from the map.
        for (item in getDataList().indices) {
            selectedPositions[item] = true

            val holder = recyclerView?.findViewHolderForAdapterPosition(item)
            if (holder != null && holder is MultiSelectAdapterViewHolder<*>) {
                holder.setSelectState(1) // 选中
            }
        }

        // The listener gets the selection before the mode callback; with no data it gets null.
        selectionListener?.onSelectionChanged(this, getSelectedPositions())

        // Set and reported even when already in mode 1, so repeated calls fire
        // onSelectionModeChanged each time.
        selectionState = 1
        selectionListener?.onSelectionModeChanged(
            this,
            1
        )
    }

    // 清除选中状态
    fun clearSelection() {
        selectedPositions.clear()

        for (item in getDataList().indices) {
            val holder = recyclerView?.findViewHolderForAdapterPosition(item)
            if (holder != null && holder is MultiSelectAdapterViewHolder<*>) {
                holder.setSelectState(0) // 普通状态
            }
            notifyItemChanged(item)
        }

        selectionState = 0
        selectionListener?.onSelectionModeChanged(
            this,
            0
        )

        // Rebinds every row, so onBindViewHolder paints state 0 on rows that were not visible in
        // the loop above.
        notifyDataSetChanged()
    }

    // 获取选中的位置 (升序), 没有选中时返回 null
    fun getSelectedPositions(): List<Int>? {
        // Returns null, not an empty list. Keys are copied and sorted, so keys {5, 2} give [2, 5].
        return if (selectedPositions.size > 0) {
            val result = mutableListOf<Int>()
            for ((pos, _) in selectedPositions) {
                result.add(pos)
            }
            if (result.size > 1) result.sorted() else result.toList()
        } else {
            null
        }
    }


    override fun onBindViewHolder(holder: MultiSelectAdapterViewHolder<DATA>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Routes row clicks through this adapter, so onClick and onLongClick choose between
        // toggling and the base handling.
        holder.itemView.setOnClickListener(this)
        holder.itemView.setOnLongClickListener(this)
        // State 2 is applied first and then overwritten with 1 for stored positions.
        if (isSelectionMode() && multiSelectEnabled) {
            holder.setSelectState(2) // 可选
            if (selectedPositions.containsKey(position)) {
                holder.setSelectState(1) // 选中
            }
        } else {
            holder.setSelectState(0) // 普通状态
        }
    }

    override fun onViewRecycled(holder: MultiSelectAdapterViewHolder<DATA>) {
        super.onViewRecycled(holder)
        if (isSelectionMode() && multiSelectEnabled) {
            val position = holder.adapterPosition
            holder.setSelectState(2)
            if (selectedPositions.containsKey(position)) {
                holder.setSelectState(1)
            }
        } else {
            holder.setSelectState(0)
        }
    }

    /**
     * Applies the same rule as onBindViewHolder, but reads the position from the holder itself.
     */
    override fun onItemBound(holder: MultiSelectAdapterViewHolder<*>) {
        if (isSelectionMode() && multiSelectEnabled) {
            val position = holder.adapterPosition
            holder.setSelectState(2)
            if (selectedPositions.containsKey(position)) {
                holder.setSelectState(1)
            }
        } else {
            holder.setSelectState(0)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onClick(view: View?) {
        if (multiSelectEnabled) {
            if (view != null) {
                // If no MultiSelectAdapterViewHolder contains the view, or the adapter is
                // detached, the click does nothing, and not even the base click runs.
                val holder = recyclerView?.findContainingViewHolder(view)
                val position = holder?.adapterPosition
                if (holder != null && position != null && holder is MultiSelectAdapterViewHolder<*>) {
                    if (selectionState == 1) { // 在多选模式下
                        if (selectedPositions.containsKey(position)) { // 如果已经被选中
                            // Deselecting puts the row back to selectable (2), not normal.
                            selectedPositions.remove(position)
                            holder.setSelectState(2)

                            selectionListener?.onSelectionChanged(
                                this,
                                getSelectedPositions()
                            )

                            // For example, deselecting the only selected item calls
                            // clearSelection, which sets mode 0 and rebinds all rows.
                            if (exitWhenEmpty) { // 如果全部取消选择则是否退出
                                if (selectedPositions.isEmpty()) clearSelection()
                            }
                        } else { // 如果没有被选中
                            // The listener is told before this row is repainted as selected.
                            selectedPositions[position] = true
                            selectionListener?.onSelectionChanged(
                                this,
                                getSelectedPositions()
                            )
                            holder.setSelectState(1)
                        }
                    } else {  // 不在多选模式下
                        super.onClick(view)
                    }
                }
            }
        } else { // 若不允许多选
            super.onClick(view)
        }
    }

    override fun onLongClick(view: View?): Boolean {
        // The base long click always runs first, and its result is returned unchanged whether or
        // not selection mode is entered.
        val result = super.onLongClick(view)
        if (multiSelectEnabled) {
            if (view != null) {
                val holder = recyclerView?.findContainingViewHolder(view)
                val position = holder?.adapterPosition
                // Only a long click outside selection mode acts here; in mode 1 only the base
                // handling runs.
                if (selectionState == 0) { // 不在多选模式下
                    selectedPositions.clear()

                    selectionState = 1
                    selectionListener?.onSelectionModeChanged(
                        this,
                        1
                    )

                    // 将所有选项全部变为可选, 长按的选项变为选中
                    for (item in getDataList().indices) {
                        // This holder shadows the long-pressed one; rows are compared by index
                        // against its position.
                        val holder = recyclerView?.findViewHolderForAdapterPosition(item)
                        if (holder != null && holder is MultiSelectAdapterViewHolder<*>) {
                            if (position == item) {
                                holder.setSelectState(1)
                            } else {
                                holder.setSelectState(2)
                            }
                        }
                    }
                    // If no holder contained the view, position is null, so the mode starts empty
                    // and the listener receives null.
                    if (position != null) selectedPositions[position] = true

                    selectionListener?.onSelectionChanged(
                        this,
                        getSelectedPositions()
                    )

                    // Rebinds every row so rows off screen show state 2, or 1 for the pressed
                    // position.
                    notifyDataSetChanged()
                }
            }
        }

        return result
    }
}
