package monitoring

/**
 * The network the playback monitor (MuxStatsSdkMedia3) is handed for sending its reports. The monitor in this
 * build keeps its data and sends nothing, so it asks this object for nothing.
 */
class MonitoringNetwork
