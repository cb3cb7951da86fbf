package main

import app.main.MainViewModel
import com.pelvevan.videobomb.model.VideoCategory
import com.pelvevan.videobomb.model.VideoShow
import io.reactivex.rxjava3.functions.BiFunction

/** Pairs the loaded categories and shows, dropping categories that are also shows. */
class CategoriesAndShowsCombiner(private val viewModel: MainViewModel) :
  BiFunction<List<VideoCategory>, List<VideoShow>, Pair<List<VideoCategory>?, List<VideoShow>?>> {

  override fun apply(categories: List<VideoCategory>, shows: List<VideoShow>) =
    viewModel.mergeCategoriesAndShows(categories, shows)
}
