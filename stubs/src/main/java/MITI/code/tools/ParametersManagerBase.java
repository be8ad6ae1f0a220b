// Stand-in for the host's parameters manager: a namespace reader that supplies parameter values.
package MITI.code.tools;

import MITI.code.analyzer.NamespaceReaderBase;

public class ParametersManagerBase extends NamespaceReaderBase
{
}
