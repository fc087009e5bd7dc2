/*
 * Holds a fixed-size array of prioritized URL items; createExecuteItems must run before the other
 * methods, because they read the array it allocates.
 */
package codec.xml;

public final class XmlExecuteObject extends XmlEncodedObject {

    private IndexedString[] executeItems;

        public void createExecuteItems(final int _length) {
            executeItems = new IndexedString[_length];
        }

        // An existing item is never overwritten
        public void initExecuteItem(final int _n, final int _priority, final String _url) {
            // Indexes at or past the array length are skipped without notice.
            if ((_n <= executeItems.length - 1) && (executeItems[_n] == null))
            {
                executeItems[_n] = new IndexedString(_priority, _url);
            }
        }

        public IndexedString getExecuteItem(final int _n) {
            if(_n <= executeItems.length - 1) {
                return executeItems[_n];
            } else {
                return null;
            }
        }

        public int getExecuteItemCount() {
            // Counts slots, not filled items, so the count includes unset slots that return null.
            return executeItems.length;
        }
}
