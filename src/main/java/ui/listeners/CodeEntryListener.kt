/*
 * Reacts to an editor action on a code field. It keeps only the digits and regroups up to nine of
 * them into dash-separated groups of three, then publishes the result to the view model. It logs
 * to analytics whether the format is complete, and only when it is does it launch verification in
 * the view model's scope.
 */
package ui.listeners

import android.view.KeyEvent
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.ParametersBuilder
import app.databinding.FlickrLayoutBinding
import flickr.VerifyCodeAction
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class CodeEntryListener(val binding: OnEditorActionCallback) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val model = (binding as FlickrLayoutBinding).viewModel
        if (model != null) {
            var code = v.text
            // Digits beyond the ninth are dropped. For example, "12a3456" becomes "123456" and
            // then "123-456", while "1234567890" becomes "123-456-789"; empty input stays empty.
            val filteredText = Pattern.compile("[^0-9]")
                    .matcher(code)
                    .replaceAll("")
            // Reformat the digits as XXX-XXX-XXX
            val formattedText = StringBuilder(11)
            var subStrEndIndex = Math.min(3, filteredText.length)
            formattedText.append(filteredText.substring(0, subStrEndIndex))
            // A dash is added only when more digits follow, so "123" gets no trailing dash.
            if (filteredText.length > subStrEndIndex) {
                formattedText.append('-')
                subStrEndIndex = Math.min(6, filteredText.length)

                formattedText.append(filteredText.substring(3, subStrEndIndex))
                if (filteredText.length > subStrEndIndex) {

                    formattedText.append('-')
                    subStrEndIndex = Math.min(9, filteredText.length)

                    formattedText.append(filteredText.substring(6, subStrEndIndex))
                }
            }

            code = formattedText.toString()
            model.errorState.value = code
            // Only exactly nine digits in three groups match, so partial codes are logged as
            // invalid and not verified.
            val pattern = Pattern.compile("[0-9]{3}-[0-9]{3}-[0-9]{3}")
            val validCode = pattern.matcher(code).matches()
            val analyticsBuilder = ParametersBuilder()
            analyticsBuilder.param("code_format_valid", validCode.toString())
            val analyticsBundle = analyticsBuilder.bundle
            model.analytics.logEvent("flickr_sign_in_code_entered", analyticsBundle)

            if (validCode) {

                // Verification runs asynchronously and is bound to the view model's lifetime; the
                // listener returns before it finishes.
                model.viewModelScope.launch {
                    model.VerifyCodeAction(code)
                }
            }
        }

        // Returning false leaves the editor action unconsumed, so default handling still runs.
        return false
    }
}
