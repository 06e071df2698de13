/*
 * Serves as the main tab screen: it sets the layout, fills the drawer's side container with a
 * MeFragment, and sends clicks on its buttons to other screens through intents. The drawer
 * reference is stored in the inherited drawerLayout field during initView, and baseClick later
 * reads it.
 */
package com.yc.attention.ui

import android.content.Intent
import android.view.Gravity
import android.view.View
import com.yc.attention.R
import com.yc.attention.entity.ModelEntity
import com.yc.attention.ui.fragment.MeFragment
import com.yc.basis.ui.TabMainActivity

class MainActivity : TabMainActivity() {

    override fun initView() {
        setContentView(R.layout.activity_main)

        // This must be assigned before baseClick can open the drawer.
        drawerLayout = findViewById(R.id.dl_main)

        //初始化右侧的功能
        if (supportFragmentManager.findFragmentById(R.id.fl_main_left) == null) {
            // The fragment is added only when the container is empty, so a recreated activity
            // keeps its restored fragment and does not stack a second copy.
            supportFragmentManager.beginTransaction().add(R.id.fl_main_left, MeFragment()).commit()
        }
    }

    /**
     * A null view has a null id, so it matches no branch and nothing happens.
     */
    override fun baseClick(v: View?) {
        when (v?.id) {
            R.id.iv_main_wd -> {//打开右侧工具条
                drawerLayout.openDrawer(Gravity.END)
            }

            R.id.tv_main_1 -> {//标准模式
                val intent =
                    Intent(applicationContext, StandardActivity::class.java).apply {
                        putExtra(
                            "Data",
                            ModelEntity(
                                "标准模式",
                                5,false
                            )
                        )
                    }
                startActivity(intent)
            }

            R.id.tv_main_2 -> {
                val intent = Intent(applicationContext, ChildModeActivity::class.java)
                // Both ChildModeActivity launches differ only by this "type" extra: 1 here and 2
                // below.
                intent.putExtra("type", 1)
                startActivity(intent)
            }

            R.id.tv_main_3 -> {
                val intent = Intent(applicationContext, ChildModeActivity::class.java)
                intent.putExtra("type", 2)
                startActivity(intent)
            }

            R.id.tv_main_4 -> {//唐诗训练
                startActivity(Intent(applicationContext, TangPoetryActivity::class.java))
            }
            R.id.iv_main_banner -> {//点击banner

            }
        }
    }
}
