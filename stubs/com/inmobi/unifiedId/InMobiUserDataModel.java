// Stand-in for InMobi's InMobiUserDataModel: only the type the code passes.
package com.inmobi.unifiedId;

public class InMobiUserDataModel {
}
