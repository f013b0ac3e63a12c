/**
 * Declares a package-private class in the default package with no members.
 */
class ContextFactory {
}
