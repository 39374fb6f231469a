/*
 * Declares an empty class visible only inside this package.
 */
package com.mm.droid.livetv.view;

class PackageStub {
}
