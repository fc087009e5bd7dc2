/*
 * Copies every level reported to this listener into the shared Log.level field.
 */
package cip.pool;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

final class LevelChangeHandler implements LevelListener {

    @Override
    public void levelChanged(LogLevel newLevel) {
        Log.level = newLevel;
    }
}
