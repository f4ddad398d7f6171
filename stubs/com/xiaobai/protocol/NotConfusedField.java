// Stand-in for the maker's protocol SDK, which is not to be fetched: an empty marker for classes
// whose fields keep their names.
package com.xiaobai.protocol;

public interface NotConfusedField {
}
