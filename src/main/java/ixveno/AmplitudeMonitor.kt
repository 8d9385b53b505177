/*
 * Builds one sampler per monitor from the given instance. Each collectAmplitude call runs a fresh
 * AmplitudeCollector with that shared sampler and suspends until collect returns.
 */
package ixveno

import amplitudesupport.AdUrlBuilder
import amplitudesupport.AmplitudeCollector
import amplitudesupport.AmplitudeSampler
import instances.AmplitudeInstance

class AmplitudeMonitor(private val amplitude: AmplitudeInstance) {

    private val sampler: AmplitudeSampler = AdUrlBuilder.createSampler(amplitude)

    suspend fun collectAmplitude() {
        AmplitudeCollector(amplitude, sampler).collect()
    }
}
