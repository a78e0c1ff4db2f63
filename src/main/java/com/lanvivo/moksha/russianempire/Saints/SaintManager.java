/*
 * Holds only a package-private enum naming five saints.
 */
package com.lanvivo.moksha.russianempire.Saints;

public class SaintManager {

    enum Saint {IlyaProrok, NikolayMiraclemaker, AlhangelMikhail, Anna, VasiliyAsket};
}
