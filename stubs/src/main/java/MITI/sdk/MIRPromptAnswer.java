// Stand-in for the host's prompt answer (MIRPromptAnswer).
package MITI.sdk;

public class MIRPromptAnswer extends MIRFeature
{
}
