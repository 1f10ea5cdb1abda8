/*
 * Dialog using the DialogStyle theme, whose layout supplies a message view and two buttons under
 * the platform ids message, button1 and button2. The views are looked up only in onCreate, which
 * Dialog runs on first show or create, so setMessage and the button setters do nothing if called
 * before that.
 */
package com.calvelin.gallery.android.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.calvelin.gallery.android.R

class AlertDialog(context: Context) : Dialog(context, R.style.DialogStyle) {
    private var button1: Button? = null
    private var button2: Button? = null
    private var message: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_dialog)
        button1 = findViewById(android.R.id.button1)
        button2 = findViewById(android.R.id.button2)
        message = findViewById(android.R.id.message)
    }

    fun setMessage(msg: CharSequence) {
        if (message != null) {
            message!!.text = msg
        }
    }

    /**
     * button1 acts as the positive button; the listener replaces any earlier one and nothing here
     * dismisses the dialog.
     */
    fun setPositiveButton(text: String, listener: View.OnClickListener) {
        if (button1 != null) {
            button1!!.text = text
        }
        if (button1 != null) {
            button1!!.setOnClickListener(listener)
        }
    }

    fun setNegativeButton(text: String, listener: View.OnClickListener) {
        if (button2 != null) {
            button2!!.text = text
        }
        if (button2 != null) {
            button2!!.setOnClickListener(listener)
        }
    }
}
