package com.pelvevan.videobomb.feature.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.databinding.ActivitySettingsBinding
import ui.settings.SettingsFragment

/** Hosts [SettingsFragment] in [binding]'s list view. */
class SettingsActivity : AppCompatActivity() {

  lateinit var binding: ActivitySettingsBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivitySettingsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    // After a configuration change the fragment manager restores the fragment itself.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
        .replace(binding.listView.id, SettingsFragment())
        .commit()
    }
  }
}
