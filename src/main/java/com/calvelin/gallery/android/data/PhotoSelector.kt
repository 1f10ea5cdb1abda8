/*
 * Keeps one app-wide set of selected media, capped at maxSelectCount, and notifies observers after
 * each add, remove or clear. The set keeps insertion order and ignores duplicates;
 * selectItemsToList returns a copy in that order.
 */
package com.calvelin.gallery.android.data

import com.blankj.utilcode.util.ToastUtils
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.entity.Medium
import com.calvelin.gallery.android.extensions.showWithIcon
import java.util.Observable

object PhotoSelector {

    // 当前数相册所有照片
    var mediaList = arrayListOf<Medium>()

    //最大可选择照片数
    var maxSelectCount = 100

    private val selectItems = LinkedHashSet<Medium>()

    class SelectorObservable : Observable() {

        private var selectCount: Int = 0

        // Marks the observable as changed, because java.util.Observable.notifyObservers calls no
        // observer unless setChanged ran first.
        fun setSelectCount(count: Int) {
            selectCount = count
            setChanged()
        }
    }

    val observable = SelectorObservable()

    /**
     * Returns the live set, so edits made through it skip the cap and send no notification.
     */
    fun selectItems() = selectItems

    fun selectItemsToList() = arrayListOf<Medium>().also {
        it.addAll(selectItems)
    }

    fun addItem(medium: Medium) {
        // When the selection is full, this warns and returns without notifying, even if the item
        // is already selected.
        if (count() >= maxSelectCount) {
            ToastUtils.showShort("最多可选${maxSelectCount}张照片")
            return
        }
        selectItems.add(medium)
        observable.setSelectCount(count())
        observable.notifyObservers()
    }

    fun addItems(mediums: List<Medium>) {
        for (medium in mediums) {
            // The cap is checked for each item. With 98 selected and 5 new items, two are added,
            // then the warning shows and the loop stops; observers are notified once.
            if (count() >= maxSelectCount) {
                "最多可选${maxSelectCount}张照片".showWithIcon(R.drawable.icon_alert)
                break
            }
            selectItems.add(medium)
        }
        observable.setSelectCount(count())
        observable.notifyObservers()
    }

    fun removeItem(medium: Medium) {
        selectItems.remove(medium)
        observable.setSelectCount(count())
        observable.notifyObservers()
    }

    fun removeItems(mediums: List<Medium>) {
        selectItems.removeAll(mediums)
        observable.setSelectCount(count())
        observable.notifyObservers()
    }

    fun isSelect(medium: Medium): Boolean = selectItems.contains(medium)

    fun isEmpty(): Boolean = selectItems.isEmpty()

    fun count() = selectItems.size

    fun clear() {
        selectItems.clear()
        observable.setSelectCount(count())
        observable.notifyObservers()
    }

}
