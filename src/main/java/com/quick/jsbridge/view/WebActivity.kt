package com.quick.jsbridge.view

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.quadato.igs.core.R
import cn.quadato.igs.router.Router
import com.quick.jsbridge.bridge.HybridParams

/** The web container every Router web-page name opens: the page's title over a HybridFragment of its url. */
class WebActivity : AppCompatActivity() {
    private lateinit var fragment: HybridFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jsbridge_activity_web)
        findViewById<TextView>(R.id.tv_web_title).text = intent.getStringExtra(Router.KEY_TITLE)
        fragment = HybridFragment.newInstance(
            HybridParams(intent.getStringExtra(Router.KEY_URL).orEmpty(), false, false, Configuration.ORIENTATION_PORTRAIT)
        )
        supportFragmentManager.beginTransaction().replace(R.id.web_container, fragment).commitNow()
    }

    /** The file chooser starts its pickers from this activity: their results go to the page. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment.onActivityResult(requestCode, resultCode, data)
    }
}
