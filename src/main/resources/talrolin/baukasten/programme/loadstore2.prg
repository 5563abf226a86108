00    1228  LDA (28)  ; Akku := M[Quelle]
01    2129  STA 29  ; M[Ziel] := Akku
02    1128  LDA 28  ; Quelle := Quelle + 1
03    3800  INC
04    2828  STA #28
05    1129  LDA 29  ; Ziel := Ziel + 1
06    3800  INC
07    2829  STA #29
08    112a  LDA 2a  ; Anzahl := Anzahl - 1
09    3900  DEC
0a    282a  STA #2a
0b    5900  JNZ #00  ; nächstes Wort kopieren
0c    480c  JMP #0c  ; Ende: Sprung auf sich selbst
20    1111  ; Daten (20..23 werden nach 30..33 kopiert)
21    2222
22    3333
23    4444
28    0020  ; Quelle
29    0030  ; Ziel
2a    0004  ; Anzahl
