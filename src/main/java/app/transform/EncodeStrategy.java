package app.transform;

/** How an encoder stores a resource; EncoderProvider picks one from the options. */
public enum EncodeStrategy {
}
