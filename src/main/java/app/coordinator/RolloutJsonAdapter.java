/*
 * Class with two unrelated roles: parsing a rollout assignment from a JSON object with
 * android.util.JsonReader, and formatting seek-bar progress as a percentage. The parser reads
 * fields in any order and skips unknown names. It builds the RolloutAssignment only after the
 * whole object has been read, so the reader is left just past the closing brace.
 */
package app.coordinator;

import android.util.JsonReader;

import com.alnolix.midaza.utils.CommonUtils2;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import java.io.IOException;

import report.RolloutAssignment;
import report.RolloutVariant;

import reportjson.JsonTransform;

public final class RolloutJsonAdapter implements BubbleSeekBar.ProgressFormatter, JsonTransform.ObjectParser {
    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        RolloutAssignment.Builder builder = new RolloutAssignment.Builder();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            switch (name) {
                case "parameterKey": {
                    // Number tokens are accepted and returned as text. A null, boolean, array or
                    // object makes nextString throw IllegalStateException.
                    String parameterKey = jsonReader.nextString();
                    if (parameterKey == null) {
                        throw new NullPointerException("Null parameterKey");
                    }
                    builder.parameterKey = parameterKey;
                    break;
                }
                case "templateVersion":
                    // nextLong accepts a number or a numeric string: 7 and "7" both give 7, while
                    // 7.5 throws NumberFormatException. Bit 0 of setBits records that the value
                    // was read.
                    builder.templateVersion = jsonReader.nextLong();
                    builder.setBits |= 1;
                    break;
                case "rolloutVariant": {
                    // The nested object must contain both rolloutId and variantId. Other keys are
                    // skipped, and a missing key fails only after the object is closed.
                    jsonReader.beginObject();
                    String rolloutId = null;
                    String variantId = null;
                    while (jsonReader.hasNext()) {
                        String variantName = jsonReader.nextName();
                        if (variantName.equals("variantId")) {
                            variantId = jsonReader.nextString();
                            if (variantId == null) {
                                throw new NullPointerException("Null variantId");
                            }
                        } else if (variantName.equals("rolloutId")) {
                            rolloutId = jsonReader.nextString();
                            if (rolloutId == null) {
                                throw new NullPointerException("Null rolloutId");
                            }
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endObject();
                    // All missing names are reported together. For example, an empty nested object
                    // gives "Missing required properties: rolloutId variantId".
                    if (rolloutId == null || variantId == null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Missing required properties:");
                        if (rolloutId == null) {
                            sb.append(" rolloutId");
                        }
                        if (variantId == null) {
                            sb.append(" variantId");
                        }
                        throw new IllegalStateException(sb.toString());
                    }
                    builder.rolloutVariant = new RolloutVariant(rolloutId, variantId);
                    break;
                }
                case "parameterValue": {
                    String parameterValue = jsonReader.nextString();
                    if (parameterValue == null) {
                        throw new NullPointerException("Null parameterValue");
                    }
                    builder.parameterValue = parameterValue;
                    break;
                }
                default:
                    // Unknown names are skipped together with their whole value, nested or not, so
                    // extra fields do not break parsing.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return builder.build();
    }

    @Override
    public String formatProgress(float progress) {
        return String.format("%s%%", CommonUtils2.trimTrailingZeros(String.valueOf(progress)));
    }
}
