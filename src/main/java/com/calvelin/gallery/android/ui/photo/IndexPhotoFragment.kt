/*
 * Turns SimplePhotoFragment into the main photo screen with its own layout and a
 * PhotoPagePresenter. It gives the toolbar a title, removes the navigation icon and adds a select
 * menu that switches the grid into choice mode. The onEnter and onExit hooks hide and restore that
 * toolbar with matching 300 ms animations, so the two calls are expected to alternate.
 */
package com.calvelin.gallery.android.ui.photo

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.mvp.presenter.PhotoPagePresenter

class IndexPhotoFragment : SimplePhotoFragment() {

    override fun assignViews(view: View) {
        // The base views are bound first, so the toolbar changes below are applied on top of the
        // inherited setup.
        super.assignViews(view)
        requireView().findViewById<Toolbar>(R.id.toolBar).title = "照片"
        requireView().findViewById<Toolbar>(R.id.toolBar).navigationIcon = null
        requireView().findViewById<Toolbar>(R.id.toolBar).inflateMenu(R.menu.menu_photo)
        requireView().findViewById<Toolbar>(R.id.toolBar).setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Only the select item has an effect. Returning true marks every menu click as
                // handled, including items this fragment ignores.
                if (item.itemId == R.id.menu_select) {
                    enterChoiceMode()
                }
                return true
            }

        })
    }

    override fun onEnter() {
        super.onEnter()
        // The toolbar slides up by its own measured height while it fades out. For example, a 56
        // px tall toolbar ends at translationY -56. INVISIBLE is set only in the end action so the
        // slide stays visible, and the toolbar keeps its layout space.
        requireView().findViewById<Toolbar>(R.id.toolBar).animate()
            .alpha(0f)
            .translationY(-requireView().findViewById<Toolbar>(R.id.toolBar).height.toFloat())
            .setDuration(300)
            .withEndAction(object : Runnable {
                override fun run() {
                    requireView().findViewById<Toolbar>(R.id.toolBar).visibility = View.INVISIBLE
                }

            })
            .start()
    }

    override fun onExit() {
        super.onExit()
        // This reverses onEnter. The toolbar is made VISIBLE in the start action, before the
        // fade-in runs, because an INVISIBLE view would not show the animation.
        requireView().findViewById<Toolbar>(R.id.toolBar).animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(300)
            .withStartAction(object : Runnable {
                override fun run() {
                    requireView().findViewById<Toolbar>(R.id.toolBar).visibility = View.VISIBLE
                }

            })
            .start()
    }

    override fun createPresenter(): PhotoPagePresenter {
        return PhotoPagePresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_photo_index
    }
}
