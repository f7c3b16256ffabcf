/*
 * Shows a dialog listing titled menu items and reports which one was tapped. newInstance stores
 * the menu in the arguments and onCreate reads it back, so the list is rebuilt from the same data
 * when the fragment is recreated. A tap stores the item in selectedItem and then dismisses the
 * dialog. onDismiss then posts that item as a fragment result under the menu's requestKey, using
 * the key "MenuListDialogFragment_result". A dismissal without a tap posts nothing.
 */
package com.bratevan.net.presentation.common

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.ViewHelper
import java.io.Serializable

/**
 * T must be Serializable because the whole menu, ids included, travels through the arguments
 * Bundle.
 */
class MenuListDialogFragment<T : Serializable> : DialogFragmentBase() {

    data class MenuData<T : Serializable> (
        val requestKey: String,
        val items: List<Item<T>>
    ): Serializable {

        class Item<T>(val id: T, val title: String) : Serializable
    }

    interface OnMenuItemClickListener<T> {

        fun onMenuItemClick(item: MenuData.Item<T>)
    }

    /**
     * Stays null until a row is tapped; onDismiss uses that null to skip sending a result.
     */
    private var selectedItem: MenuData.Item<T>? = null
    private lateinit var menuData: MenuData<T>

    companion object {

        fun <T: Serializable> newInstance(menu: MenuData<T>): MenuListDialogFragment<T> {
            return MenuListDialogFragment<T>().apply {
                arguments = bundleOf(
                    "initial_data" to menu
                )
                menuData = menu
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Overwrites whatever newInstance assigned, so the arguments are the single source after
        // recreation; the cast is unchecked because T is erased at runtime.
        menuData = requireArguments().getSerializable("initial_data") as MenuData<T>
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Transparent window, 90% of the screen width
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // For a 1080 px wide screen the window becomes (1080 * 0.9).toInt() = 972 px wide, with
        // its height wrapping the list.
        dialog?.window?.setLayout((ViewHelper.getScreenWidth(context) * 0.9f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        view.findViewById<ListView>(R.id.list_view).adapter = MenuListAdapter(requireContext(), menuData.items, object : OnMenuItemClickListener<T> {
            override fun onMenuItemClick(item: MenuData.Item<T>) {
                // selectedItem must be set before dismiss(), because onDismiss reads it to decide
                // whether to post a result.
                selectedItem = item
                dismiss()
            }
        })

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_fragment_menu_list, container, false)
    }

    class MenuListAdapter<T> (
        context: Context,
        items: List<MenuData.Item<T>>,
        private val listener: OnMenuItemClickListener<T>?
    ): ArrayAdapter<MenuData.Item<T>>(context, 0, items) {

        /**
         * Rows are reused through convertView, so the title and click listener are set again on
         * every call to match the item now at this position.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)
            val view = convertView ?: LayoutInflater
                .from(context)
                .inflate(R.layout.dialog_fragment_menu_list_item, parent, false)

            view.findViewById<View>(R.id.root_layout).run {

                // getItem is nullable by signature; the list handed to ArrayAdapter holds non-null
                // items, so a valid position yields one.
                view.findViewById<AppCompatTextView>(R.id.text_view).text = item!!.title

                setOnClickListener {
                    onItemClick(item, it)
                }
            }
            return view
        }

        private fun onItemClick(item: MenuData.Item<T>, view: View) {
            listener?.onMenuItemClick(item)
        }
    }

    /**
     * The result is posted before super.onDismiss, while the fragment is still attached and can
     * reach its fragment manager.
     */
    override fun onDismiss(dialog: DialogInterface) {
        selectedItem?.let { selectedItem ->
            setFragmentResult(menuData.requestKey, bundleOf(
                "MenuListDialogFragment_result" to selectedItem
            ))
        }
        super.onDismiss(dialog)
    }
}
