/*
 * A compound view that shows a parameter's icon, title and values, set from XML attributes and
 * changed later through setTitle and setValues. The constructor inflates the layout into the view
 * itself and then reads the styled attributes once. defaultValues is read before the first
 * setValues call, so an empty initial value already falls back to it. The values field hides
 * itself whenever both the given value and the default are empty.
 */
package com.bratevan.net.presentation.main.welcome

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import arab.dating.app.ahlam.net.R
import com.bratevan.net.databinding.ViewUserParameterItemBinding

@StabilityInferred(parameters = 0)
class UserParameterItemView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    var binding: ViewUserParameterItemBinding
    var defaultValues: String? = null

    init {
        binding = ViewUserParameterItemBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this, true)
        initAttributes(binding, attrs, defStyleAttr)
    }

    private fun initAttributes(binding: ViewUserParameterItemBinding,
                               attrs: AttributeSet?,
                               defStyleAttr: Int?) {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        if (attrs != null) {
            val array =
                context.obtainStyledAttributes(attrs, R.styleable.UserParameterItemView, defStyleAttr!!, 0)

            // Indices follow the attribute order of the styleable
            defaultValues = array.getString(0)
            setTitle(array.getString(3))
            setValues(array.getString(4))

            val icon = array.getResourceId(1, 0)
            // The tint is read only when an icon is set, and a color of 0 leaves the icon's own
            // colors untouched.
            if (icon != 0) {
                binding.icon.setImageResource(icon)

                val color =
                    array.getColor(2, 0)
                if (color != 0)
                    ImageViewCompat.setImageTintList(binding.icon, ColorStateList.valueOf(color))
            }


            // When the attribute is absent, the values text uses text_high_contrast.
            val valuesTextColor =
                array.getColor(5,
                    ContextCompat.getColor(context, R.color.text_high_contrast))

            binding.values.setTextColor(valuesTextColor)



            // Runs after every attribute read, because the array must not be read once it is
            // recycled.
            array.recycle()
        }
    }

    fun setTitle(title: String?) {
        binding.title.text = title
    }

    // Falls back to the default values and hides the field when there is nothing to show
    fun setValues(values: String?) {
        // For example, setValues("") with defaultValues "Any" shows "Any", while with
        // defaultValues null the text is empty and the field below becomes GONE.
        if (values == null || values.length <= 0)
            binding.values.text = defaultValues
        else
            binding.values.text = values

        // Checks the text actually shown, so a default takes part in the visibility decision too.
        if (binding.values.text.isNullOrEmpty())
            binding.values.visibility = View.GONE
        else
            binding.values.visibility = View.VISIBLE
    }


}
