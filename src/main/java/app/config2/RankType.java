/*
 * Package-private enum of two rank kinds, HOT and MFC.
 */
package app.config2;

enum RankType {
    HOT,
    MFC
}
