// Stand-in for the ER/Studio repository script, which drives ER/Studio Data Architect through COM
// on Windows. The stand-in cscript.exe (stubs/home/System32) does its work; this file only has
// to be where the bridge looks for it.
