/*
 * Empty package-private class with no members or behavior.
 */
package app.ads;

class LegacyTaskStub {}
