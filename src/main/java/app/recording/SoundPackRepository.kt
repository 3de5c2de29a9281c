/*
 * Holds the pack sources and settings, along with three pieces of shared state: a paged-list
 * cache, a state holder for the current pack name and a RecordKey cache keyed by pack name that
 * BuildPackListJob reads. initPack seeds the state holder from the stored path and clears the page
 * cache whenever device info changes. selectPack saves a new name and pushes it to the state
 * holder, which drives the collecting load jobs. loadPackNames flattens the pages into pack infos
 * and builds them on IO when nothing is cached.
 */
package app.recording

import androidx.datastore.preferences.core.edit
import app.sound.DeviceInfoSource
import app.sound.LocalSoundPackSource
import app.sound.SaveSoundPackAction
import app.sound.SettingsDataSource
import app.sound.ThirdSoundPackSource
import app.state.PackStateHolder
import glyph.SelectSoundItem
import glyph.SoundPackInfo
import glyph.composer.dataStore
import glyph.composer.RecordKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import java.util.concurrent.ConcurrentHashMap

class SoundPackRepository(
    val localSoundPackSource: LocalSoundPackSource,
    val thirdSoundPackSource: ThirdSoundPackSource,
    val settingsDataSource: SettingsDataSource,
    val deviceInfoSource: DeviceInfoSource
) {

    // 数据状态
    var packPages: List<List<SelectSoundItem>>? = null

    // 状态持有者
    val stateHolder = PackStateHolder()

    // 缓存
    val packCache = ConcurrentHashMap<String, RecordKey>()

    // 解析默认包名
    fun resolvePackName(packName: String): String {
        val available = localSoundPackSource.isPackAvailable(packName) ||
                thirdSoundPackSource.isPackAvailable(packName)
        // A name that is in neither source, such as an uninstalled pack, resolves to
        // "glyphs/modem".
        return if (!available) "glyphs/modem" else packName
    }

    // 加载包名列表
    suspend fun loadPackNames(): List<SoundPackInfo> {
        // When the cache is empty it seeds the state holder and then takes the first emitted page
        // list. That first() call cancels the channelFlow, which ends the collecting loop.
        return (packPages ?: run {
            val packName = settingsDataSource.soundPackPathFlow.first()
            stateHolder.update(packName)
            channelFlow {
                LoadPackListJob(this@SoundPackRepository).load(this)
            }.flowOn(Dispatchers.IO).first()
        }).flatten().map { it.packInfo }.let {
            // Third-party unavailablePacks come first, then the page items in page order.
            thirdSoundPackSource.unavailablePacks + it
        }
    }

    // 初始化包
    suspend fun initPack() {
        val packName = settingsDataSource.soundPackPathFlow.first()
        stateHolder.update(packName)
        // Clearing packPages makes the next build read both sources again instead of reusing stale
        // pages.
        deviceInfoSource.changeCallback = { packPages = null }
    }

    // 选择包
    suspend fun selectPack(packName: String) {
        settingsDataSource.context.dataStore
            .edit(SaveSoundPackAction(packName, null) as suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit)
        // The name is saved before it is pushed, so jobs reacting to the update see the stored
        // setting already changed.
        stateHolder.update(packName)
    }
}
