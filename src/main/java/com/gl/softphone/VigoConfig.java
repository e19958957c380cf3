package com.gl.softphone;

/** The engine's video settings (the app always passes null). */
public class VigoConfig {
}
