package beauty.filter;

/**
 * Holds measured average brightness for four face regions and a recommended strength for each of
 * the seven regions TouchUpProperty has.
 */
public final class TouchUpBrightness {
    public float averageForeheadBrightness;
    public float averageCheekBrightness;
    public float averageNoseBrightness;
    public float averageChinBrightness;

    /**
     * Eyebrows, eyes and mouth get a recommended strength even though no brightness is measured
     * for them.
     */
    public float recommendedForeheadStrength;
    public float recommendedEyebrowStrength;
    public float recommendedEyesStrength;
    public float recommendedCheeksStrength;
    public float recommendedNoseStrength;
    public float recommendedMouthStrength;
    public float recommendedChinStrength;

    @Override
    public final String toString() {
        return "TouchUpBrightness{" +
                "averageForeheadBrightness=" + averageForeheadBrightness +
                ", averageCheekBrightness=" + averageCheekBrightness +
                ", averageNoseBrightness=" + averageNoseBrightness +
                ", averageChinBrightness=" + averageChinBrightness +
                ", recommendedForeheadStrength=" + recommendedForeheadStrength +
                ", recommendedEyebrowStrength=" + recommendedEyebrowStrength +
                ", recommendedEyesStrength=" + recommendedEyesStrength +
                ", recommendedCheeksStrength=" + recommendedCheeksStrength +
                ", recommendedNoseStrength=" + recommendedNoseStrength +
                ", recommendedMouthStrength=" + recommendedMouthStrength +
                ", recommendedChinStrength=" + recommendedChinStrength +
                '}';
    }
}
