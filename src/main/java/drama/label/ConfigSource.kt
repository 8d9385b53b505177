/*
 * Contract for supplying the drama label configuration as a single asynchronous result.
 */
package drama.label

import io.reactivex.rxjava3.core.Single
import app.drama.label.DramaLabelConfigFile

/**
 * 配置数据源接口
 * 
 * 定义了获取标签配置的方法。
 */
interface ConfigSource {
  fun observeConfig(): Single<DramaLabelConfigFile>
}
