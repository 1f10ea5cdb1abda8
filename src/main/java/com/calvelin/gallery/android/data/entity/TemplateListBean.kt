/*
 * Names an ArrayList of TemplateListBeanItem as its own concrete class.
 */
package com.calvelin.gallery.android.data.entity

import java.util.ArrayList

class TemplateListBean : ArrayList<TemplateListBeanItem>()
