package drama.label

import Nf.p_2
import app.drama.label.DramaLabelConfigFile

/**
 * 配置数据源接口
 * 
 * 定义了获取标签配置的方法。
 */
interface ConfigSource {
  /**
   * LabelConfigRepository's final fallback yields empty maps if the bundled assets file fails.
   */
  fun observeConfig(): p_2<DramaLabelConfigFile>
}
