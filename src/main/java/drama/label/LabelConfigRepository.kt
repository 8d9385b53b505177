/*
 * Loads the drama label configuration through a three-step fallback: the network API, then a JSON
 * file in the app cache directory, then a bundled asset. Each source yields an
 * ApiDramaLabelConfig, which mapConfig turns into a DramaLabelConfigFile. Each successful network
 * result is saved to the cache file so the second step can use it later. Fetching and file reads
 * are scheduled on the RxJava io scheduler.
 */
package drama.label

import io.reactivex.rxjava3.core.Single
import labelconfig.ApiDramaLabelConfig
import labelconfig.ApiLabelStyleConfig
import labelconfig.ApiPositionConfig
import labelconfig.ApiTierConfig
import logging.Logger
import app.config.LabelConfigApi
import app.drama.label.DramaLabelConfigFile
import app.drama.label.LabelStyleConfig
import app.drama.label.PositionConfig
import app.drama.label.TierConfig
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Response
import android.content.Context
import com.google.gson.Gson
import java.io.File

/**
 * 标签配置仓库
 * 
 * 负责标签配置的获取、解析、缓存和回退逻辑。
 */
class LabelConfigRepository(
  private val context: Context,
  private val labelConfigApiClient: LabelConfigApi
) : ConfigSource {
  /**
   * 监听配置变化
   * 
   * 实现多层降级策略：
   * 1. 尝试从网络获取配置（自动利用HTTP缓存）
   * 2. 网络失败时从本地文件缓存加载
   * 3. 本地缓存也失败时使用assets中的默认配置
   * 
   * @return Single<DramaLabelConfigFile> 配置调用，如果所有都失败则返回空配置
   */
  override fun observeConfig(): Single<DramaLabelConfigFile> {
    // The first onErrorResumeNext turns any network or mapping error into a cache read. The second
    // turns a cache failure into the asset default. loadDefaultConfig catches every Exception, so
    // this last step emits a value, which may be empty, rather than an Exception error.
    return fetchConfigFromNetwork()
      .onErrorResumeNext { onNetworkError(it) }
      .onErrorResumeNext { onLocalCacheError(it) }
  }

  private fun fetchConfigFromNetwork(): Single<DramaLabelConfigFile> {
    // doOnError only logs, and the error still travels on to the fallback in observeConfig.
    return labelConfigApiClient.fetchLabelConfig()
      .map { handleResponse(it) }
      .doOnError { onFetchError(it) }
      .subscribeOn(Schedulers.io())
  }

  private fun handleResponse(response: Response<ApiDramaLabelConfig>): DramaLabelConfigFile {
    // networkResponse and cacheResponse of the underlying OkHttp response show how the body was
    // served. Both set means a conditional request revalidated the cached copy, only network means
    // fresh content, and only cache means no request was made.
    val cacheControl = response.raw().networkResponse
    val responseCacheControl = response.raw().cacheResponse
    
    when {
      cacheControl != null && responseCacheControl != null -> Logger.AppLogger.info(TAG, "Server returned 304 Not Modified (network: ${cacheControl.code}), using HTTP cache")
      cacheControl != null && responseCacheControl == null -> Logger.AppLogger.info(TAG, "Downloaded new content from server (200 OK)")
      responseCacheControl != null -> Logger.AppLogger.info(TAG, "Using cache directly (no network request, within max-age)")
    }
    
    // A null body fails the Single, so the cache fallback runs. Mapping happens before saving, so
    // a body that fails to map never overwrites the cache file.
    val apiConfig = response.body() ?: throw IllegalStateException("Response body is null")
    val config = mapConfig(apiConfig)
    saveConfigToCache(apiConfig)
    return config
  }

  private fun onFetchError(error: Throwable) {
    Logger.AppLogger.error(TAG, "Failed to fetch config from network", error)
  }

  private fun onNetworkError(error: Throwable): Single<DramaLabelConfigFile> {
    Logger.AppLogger.warn(TAG, "Network request failed, trying local cache", error)
    return loadLocalCacheAsync()
  }

  private fun onLocalCacheError(error: Throwable): Single<DramaLabelConfigFile> {
    Logger.AppLogger.warn(TAG, "Local cache failed, using default config", error)
    return loadDefaultConfigAsync()
  }

  private fun loadDefaultConfigAsync(): Single<DramaLabelConfigFile> {
    return Single.fromCallable { loadDefaultConfigFromAssets() }.subscribeOn(Schedulers.io())
  }

  private fun loadDefaultConfigFromAssets(): DramaLabelConfigFile {
    Logger.AppLogger.debug(TAG, "Using default config from assets (final fallback)")
    return loadDefaultConfig()
  }

  private fun loadLocalCacheAsync(): Single<DramaLabelConfigFile> {
    return Single.fromCallable { readLocalCache() }
      .subscribeOn(Schedulers.io())
  }

  private fun readLocalCache(): DramaLabelConfigFile {
    // A missing file throws, which makes observeConfig's second handler move on to the assets.
    if (!cacheFile().exists()) throw IllegalStateException("Cache file not exists")
    Logger.AppLogger.info(TAG, "Loading config from local file cache")
    val json = cacheFile().readText()
    val apiConfig: ApiDramaLabelConfig = gson.fromJson(json, ApiDramaLabelConfig::class.java)
    return mapConfig(apiConfig)
  }

  private fun loadDefaultConfig(): DramaLabelConfigFile {
    return try {
      // The bundled asset has the same file name as the cache file. Any read or parse Exception
      // gives a config with empty positions and labels.
      val json = context.assets.open("drama_label_config_v1.json")
        .bufferedReader()
        .use { it.readText() }
      
      val apiConfig = gson.fromJson(json, ApiDramaLabelConfig::class.java)
      mapConfig(apiConfig)
    } catch (e: Exception) {
      Logger.AppLogger.error(TAG, "Failed to load default config from assets", e)
      DramaLabelConfigFile(emptyMap(), emptyMap())
    }
  }

  private fun mapConfig(api: ApiDramaLabelConfig): DramaLabelConfigFile {
    // mapValues keeps every key and converts only the values, so positions and label styles stay
    // under the same keys as in the JSON.
    val positions = api.positions.mapValues { mapGroupConfig(it.value) }
    val labels = api.labels.mapValues { mapRuleConfig(it.value) }
    return DramaLabelConfigFile(positions, labels)
  }

  private fun mapGroupConfig(api: ApiPositionConfig): PositionConfig {
    return PositionConfig(
      tier = api.tier.map { mapItemConfig(it) }
    )
  }

  private fun mapItemConfig(api: ApiTierConfig): TierConfig {
    return TierConfig(
      max = api.max,
      order = api.order
    )
  }

  private fun mapRuleConfig(api: ApiLabelStyleConfig): LabelStyleConfig {
    return LabelStyleConfig(
      text = api.text,
      imageUrl = api.imageUrl,
      imageLargeUrl = api.imageLargeUrl,
      iconUrl = api.iconUrl,
      textColor = api.textColor,
      bgColor = api.bgColor,
      bgAlpha = api.bgAlpha
    )
  }

  /**
   * Write failures are only logged, so an unwritable cache directory does not fail a network
   * result that has already been mapped.
   */
  private fun saveConfigToCache(apiConfig: ApiDramaLabelConfig) {
    try {
      val json = gson.toJson(apiConfig)
      val cacheFile = cacheFile()
      cacheFile.writeText(json)
    } catch (e: Exception) {
      Logger.AppLogger.error(TAG, "Failed to save config to cache", e)
    }
  }

  private fun cacheFile(): File {
    // The file sits in Context.cacheDir, which Android may clear. When it is cleared,
    // readLocalCache throws and the asset default is used.
    return File(context.cacheDir, "drama_label_config_v1.json")
  }

  companion object {
    private val TAG = LabelConfigRepository::class.java.simpleName
    /**
     * One Gson instance is shared by every repository object and is used both to write the cache
     * file and to parse the cache and asset JSON.
     */
    private val gson = Gson()
  }
}
