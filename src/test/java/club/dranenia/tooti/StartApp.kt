package club.dranenia.tooti

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Not part of the test run: tools/start-app.sh runs it to start the app as the system would,
 * print the texts of its first screen and write a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        // use closes the scenario, and with it the activity, even when a wait or capture throws.
        ActivityScenario.launch(MainActivity::class.java).use {
            // Matches every node that carries text; the unmerged tree lists each Text separately
            // instead of merging it into its button.
            val hasText = SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)
            // The first frame is empty until the token store has been read.
            rule.waitUntil(10_000) { rule.onAllNodes(hasText, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
            println("First screen:")
            rule.onAllNodes(hasText, useUnmergedTree = true).fetchSemanticsNodes().forEach { node ->
                node.config[SemanticsProperties.Text].forEach { println("  $it") }
            }
            // A relative path, so it resolves against the working directory of the test run.
            val shot = File("target/start-screen.png")
            // captureToImage relies on the class's NATIVE graphics mode to render real pixels.
            shot.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${shot.absolutePath}")
        }
    }
}
