/*
 * Answers each resource lookup straight from the given context; the formatted-text path reuses the
 * formatted-string path, then turns the result into styled text.
 */
package app.platform

import android.content.Context
import androidx.core.content.ContextCompat
import app.androidext.fromHtml2
import resource.ResourceProvider

/**
 * ResourceProvider over the given (application) context's resources.
 */
class AndroidResourceProvider(private val context: Context) : ResourceProvider {

    /**
     * With no arguments the string is returned unformatted, so a literal percent sign in it is
     * kept as is.
     */
    override fun getString(id: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) context.getString(id) else context.getString(id, *formatArgs)

    override fun getFormattedString(id: Int, vararg formatArgs: Any?): String =
        context.getString(id, *formatArgs)

    /**
     * The arguments are filled in first; fromHtml2 then runs on the finished string.
     */
    override fun getFormattedText(id: Int, vararg formatArgs: Any?): CharSequence =
        getFormattedString(id, *formatArgs).fromHtml2()

    override fun getDimension(id: Int): Float = context.resources.getDimension(id)

    override fun getColor(id: Int): Int = ContextCompat.getColor(context, id)
}
