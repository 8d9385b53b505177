package app.config

import Ch.f_2
import Nf.p_2
import labelconfig.ApiDramaLabelConfig
import zh.y_2

interface LabelConfigApi {
    /**
     * Fixed path with no parameters, so every call requests the same file.
     */
    @f_2("api/configs/ui/labels/drama_label_config_v1.json")
    fun fetchLabelConfig(): p_2<y_2<ApiDramaLabelConfig>>
}
