// Stand-in for InMobi's AdMetaInfo: only the type the code passes.
package com.inmobi.ads;

public class AdMetaInfo {
}
