/*
 * Builds two kinds of dialog. In the confirm dialog, which uses the custom AlertDialog, the
 * positive button dismisses and then runs the callback, and the negative button only dismisses.
 * The edit dialog uses the dialog_album_add layout and passes both the dialog and the typed text
 * to the callback without dismissing, so the caller decides when to close it.
 */
package com.calvelin.gallery.android.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.views.AlertDialog

/**
 * 描述:对话框工具类
 */
object DialogUtils {

    fun showDialog(
        activity: Activity,
        message: String,
        positiveText: String = "确定",
        negative: String = "取消",
        callback: () -> Unit
    ) {
        val dialog = AlertDialog(activity)
        dialog.create()
        dialog.setMessage(message)
        dialog.setPositiveButton(positiveText, object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The dialog closes before callback runs; the negative button never calls
                // callback.
                dialog.dismiss()
                callback()
            }
        })
        dialog.setNegativeButton(negative, object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }


    /**
     * 编辑标题的公共对话框
     */
    fun showEditDialog(
        activity: Activity,
        title: String,
        text: String = "",
        positiveText: String = "确定",
        negativeText: String = "取消",
        cancelable: Boolean = false,
        callback: (Dialog, String) -> Unit
    ) {
        val dialog = Dialog(activity, R.style.DialogStyle).apply {
            setContentView(R.layout.dialog_album_add)
            // By default, back presses and outside touches do nothing, so the dialog closes only
            // through the buttons or the callback.
            setCancelable(cancelable)
            create()

            // These views are looked up by framework ids, so the layout must use button1, button2
            // and title, or the property assignments below fail.
            val positiveButton = findViewById<Button>(android.R.id.button1)
            val negativeButton = findViewById<Button>(android.R.id.button2)
            val titleView = findViewById<TextView>(android.R.id.title)
            val albumName = findViewById<EditText>(R.id.etAlbumName)

            positiveButton.text = positiveText
            negativeButton.text = negativeText
            albumName.apply {
                requestFocus()
                setText(text)
                // The cursor is placed after any preset text.
                setSelection(text.length)
            }
            titleView.text = title

            positiveButton.setOnClickListener {
                // The dialog is not dismissed here; the callback gets it so it can check the text
                // and dismiss it itself.
                callback(this, albumName.text.toString())
            }

            negativeButton.setOnClickListener {
                this.dismiss()
            }

            this.show()
        }
    }

}
