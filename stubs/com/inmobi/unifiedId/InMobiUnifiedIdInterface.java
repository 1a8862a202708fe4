// Stand-in for InMobi's InMobiUnifiedIdInterface: only the type the code passes.
package com.inmobi.unifiedId;

public interface InMobiUnifiedIdInterface {
}
